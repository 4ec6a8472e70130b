/*
 * Exercises the program's tanks through the two Action-based wrappers:
 * LegacyChemicalResourceHandler over every slot of a SidedChemicalTankHandler, and
 * LegacyChemicalProxyHandler limited to one side. Each test builds tanks with the helper, wires
 * them into a handler, calls the legacy methods, and then reads the tanks directly. This checks
 * that simulated calls leave amounts unchanged and executed calls change them.
 */
package mekanism.common.capabilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalResource;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.common.capabilities.chemical.LegacyChemicalResourceHandler;
import mekanism.common.capabilities.proxy.LegacyChemicalProxyHandler;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

/**
 * The chemical jobs on the program's own tanks, as LegacyChemicalResourceHandler and
 * LegacyChemicalProxyHandler wrap them.
 */
class ChemicalTankJobsTest {

    private static final ChemicalResource HYDROGEN = new ChemicalResource(Identifier.parse("mekanism:hydrogen"));
    private static final ChemicalResource OXYGEN = new ChemicalResource(Identifier.parse("mekanism:oxygen"));
    private static final ChemicalResource NITROGEN = new ChemicalResource(Identifier.parse("mekanism:nitrogen"));

    /**
     * Every tank accepts only hydrogen and oxygen, so nitrogen is always refused. Contents are set
     * with a null transaction, which writes at once without a snapshot.
     */
    private static ChemicalTank tank(int capacity, ChemicalResource resource, int amount) {
        ChemicalTank tank = new ChemicalTank(capacity, Set.of(HYDROGEN, OXYGEN)::contains);
        tank.setContents(resource, amount, null);
        return tank;
    }

    @Test
    void insertFillsTanksInTurnAndSimulateChangesNothing() {
        ChemicalTank first = tank(60, ChemicalResource.EMPTY, 0);
        ChemicalTank second = tank(30, ChemicalResource.EMPTY, 0);
        IChemicalHandler handler = new LegacyChemicalResourceHandler(new SidedChemicalTankHandler().addTank(first).addTank(second));

        // Offering 100 to tanks of 60 and 30 leaves 100 - 60 - 30 = 10, whether simulated or
        // executed.
        assertEquals(HYDROGEN.toStack(10), handler.insertChemical(HYDROGEN.toStack(100), Action.SIMULATE));
        // A zero sum shows that neither tank changed under SIMULATE.
        assertEquals(0, first.getAmount() + second.getAmount());
        assertEquals(HYDROGEN.toStack(10), handler.insertChemical(HYDROGEN.toStack(100), Action.EXECUTE));
        assertEquals(60, first.getAmount());
        assertEquals(30, second.getAmount());
    }

    @Test
    void extractTakesTheFirstTanksChemicalFromEveryTankHoldingIt() {
        ChemicalTank first = tank(100, HYDROGEN, 40);
        ChemicalTank oxygen = tank(100, OXYGEN, 20);
        ChemicalTank last = tank(100, HYDROGEN, 50);
        IChemicalHandler handler = new LegacyChemicalResourceHandler(new SidedChemicalTankHandler()
              .addTank(tank(100, ChemicalResource.EMPTY, 0)).addTank(first).addTank(oxygen).addTank(last));

        // The 70 hydrogen comes from the hydrogen tanks in slot order: all 40 from the first, then
        // 30 of the last tank's 50, leaving 20. The oxygen tank between them is skipped.
        assertEquals(HYDROGEN.toStack(70), handler.extractChemical(70, Action.EXECUTE));
        // Draining the first tank fully resets it to the empty resource.
        assertEquals(ChemicalResource.EMPTY, first.getResource());
        assertEquals(20, oxygen.getAmount());
        assertEquals(20, last.getAmount());
        // No tank holds nitrogen, so nothing is extracted.
        assertEquals(ChemicalStack.EMPTY, handler.extractChemical(NITROGEN.toStack(10), Action.EXECUTE));
    }

    @Test
    void resourceHandlerReportsAndSetsEachTank() {
        ChemicalTank held = tank(100, OXYGEN, 25);
        IChemicalHandler handler = new LegacyChemicalResourceHandler(new SidedChemicalTankHandler().addTank(held));

        assertEquals(OXYGEN.toStack(25), handler.getChemicalInTank(0));
        assertEquals(100, handler.getChemicalTankCapacity(0));
        // isValid asks about acceptance, not current contents, so hydrogen counts as valid for a
        // tank holding oxygen.
        assertTrue(handler.isValid(0, HYDROGEN.toStack(1)));
        assertFalse(handler.isValid(0, NITROGEN.toStack(1)));
        // An empty stack is never valid.
        assertFalse(handler.isValid(0, ChemicalStack.EMPTY));
        // The tank holds oxygen, so hydrogen is all left over.
        assertEquals(HYDROGEN.toStack(10), handler.insertChemical(0, HYDROGEN.toStack(10), Action.EXECUTE));
        // setChemicalInTank replaces the contents outright, switching the tank from oxygen to 5
        // hydrogen.
        handler.setChemicalInTank(0, HYDROGEN.toStack(5));
        assertEquals(HYDROGEN.toStack(5), held.getResource().toStack(held.getAmount()));
    }

    @Test
    void proxySeesOneSideAndHonoursTheAction() {
        ChemicalTank north = tank(100, HYDROGEN, 50);
        ChemicalTank up = tank(100, OXYGEN, 50);
        // Up is added first, so it is handler slot 0 and north is slot 1. The proxy's slot 0 must
        // therefore map to handler slot 1.
        SidedChemicalTankHandler tanks = new SidedChemicalTankHandler().addTank(up, Direction.UP).addTank(north, Direction.NORTH);
        IChemicalHandler proxy = new LegacyChemicalProxyHandler(tanks, Direction.NORTH, tanks);

        // Only the north tank is exposed on that side.
        assertEquals(1, proxy.getChemicalTanks());
        assertEquals(HYDROGEN.toStack(50), proxy.getChemicalInTank(0));
        // With 50 of 100 held and 70 offered, 50 fit and 20 are left over.
        assertEquals(HYDROGEN.toStack(20), proxy.insertChemical(0, HYDROGEN.toStack(70), Action.SIMULATE));
        assertEquals(HYDROGEN.toStack(30), proxy.extractChemical(0, 30, Action.SIMULATE));
        // Both simulated calls left the tank at its starting 50.
        assertEquals(50, north.getAmount());
        assertEquals(HYDROGEN.toStack(20), proxy.insertChemical(0, HYDROGEN.toStack(70), Action.EXECUTE));
        assertEquals(HYDROGEN.toStack(30), proxy.extractChemical(0, 30, Action.EXECUTE));
        // Executed: 50 + 50 = 100 after the insert, then 100 - 30 = 70 after the extract.
        assertEquals(70, north.getAmount());
        // The proxy writes to its side's container directly, which here is the north tank.
        proxy.setChemicalInTank(0, HYDROGEN.toStack(5));
        assertEquals(5, north.getAmount());
        // The up tank is hidden from the north proxy and stays at 50 throughout.
        assertEquals(50, up.getAmount());
    }
}

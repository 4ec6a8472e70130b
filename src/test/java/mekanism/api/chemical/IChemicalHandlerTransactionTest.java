/*
 * Checks that the transaction-based insert and extract on an IChemicalHandler roll back on abort
 * and keep their changes on commit, even when the handler itself only knows Action. The nested
 * case aborts an inner transaction inside a committed outer one. A plain array-backed handler
 * makes every change visible directly in its array.
 */
package mekanism.api.chemical;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import mekanism.api.Action;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;

/**
 * Another mod's handler, Action-based and not transactional, used through the transfer calls
 * that IChemicalHandler bridges to.
 */
class IChemicalHandlerTransactionTest {

    private static final ChemicalResource HYDROGEN = new ChemicalResource(Identifier.parse("mekanism:hydrogen"));
    private static final ChemicalResource OXYGEN = new ChemicalResource(Identifier.parse("mekanism:oxygen"));

    /**
     * Tanks of 100 each, written as another mod would write them.
     */
    private static final class PlainTanks implements IChemicalHandler {

        /**
         * The tests read this array directly after each transaction closes. Slots are replaced
         * with new stacks, never altered.
         */
        private final ChemicalStack[] tanks;

        private PlainTanks(ChemicalStack... tanks) {
            this.tanks = tanks;
        }

        @Override
        public int getChemicalTanks() {
            return tanks.length;
        }

        @Override
        public ChemicalStack getChemicalInTank(int tank) {
            // Returns the held stack itself, which is harmless because stacks cannot change.
            return tanks[tank];
        }

        @Override
        public void setChemicalInTank(int tank, ChemicalStack stack) {
            tanks[tank] = stack;
        }

        @Override
        public long getChemicalTankCapacity(int tank) {
            // Every tank reports 100, whatever it holds.
            return 100;
        }

        @Override
        public boolean isValid(int tank, ChemicalStack stack) {
            // Accepts any stack, so only insertChemical's own checks limit what goes in.
            return true;
        }

        @Override
        public ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action) {
            ChemicalStack held = tanks[tank];
            // A tank holding another chemical returns the whole offered stack as leftover.
            if (!held.isEmpty() && !ChemicalStack.isSameChemical(held, stack)) {
                return stack;
            }
            // Example: holding 50 hydrogen and offered 30, min(30, 100 - 50) gives 30 taken and
            // nothing left over.
            int taken = Math.min(stack.amount(), 100 - held.amount());
            if (action.execute()) {
                // The new stack takes the incoming stack's chemical, so an empty tank takes on
                // whatever is inserted.
                tanks[tank] = stack.copyWithAmount(held.amount() + taken);
            }
            return stack.copyWithAmount(stack.amount() - taken);
        }

        @Override
        public ChemicalStack extractChemical(int tank, long amount, Action action) {
            ChemicalStack held = tanks[tank];
            // Takes from whatever the tank holds, because no chemical is asked for. The minimum
            // with the held amount keeps the result within int range.
            int taken = (int) Math.min(amount, held.amount());
            if (action.execute()) {
                // Draining to zero leaves an amount-0 stack, which isEmpty treats as empty.
                tanks[tank] = held.copyWithAmount(held.amount() - taken);
            }
            return held.copyWithAmount(taken);
        }
    }

    @Test
    void abortRestoresTanksAndCommitKeepsChanges() {
        PlainTanks handler = new PlainTanks(HYDROGEN.toStack(50), ChemicalStack.EMPTY);
        try (Transaction transaction = Transaction.open(null)) {
            // Inside the open transaction the array already shows both changes: 30 oxygen into
            // empty tank 1, and 20 of the 50 hydrogen out of tank 0.
            assertEquals(30, handler.insert(1, OXYGEN, 30, transaction));
            assertEquals(20, handler.extract(0, HYDROGEN, 20, transaction));
            assertArrayEquals(new ChemicalStack[] { HYDROGEN.toStack(30), OXYGEN.toStack(30) }, handler.tanks);
        }
        // Closing without commit aborts, and both tanks return to their starting stacks.
        assertArrayEquals(new ChemicalStack[] { HYDROGEN.toStack(50), ChemicalStack.EMPTY }, handler.tanks);

        try (Transaction transaction = Transaction.open(null)) {
            handler.insert(1, OXYGEN, 30, transaction);
            transaction.commit();
        }
        // After the commit the oxygen stays, and tank 0 keeps its 50 hydrogen.
        assertArrayEquals(new ChemicalStack[] { HYDROGEN.toStack(50), OXYGEN.toStack(30) }, handler.tanks);
    }

    @Test
    void nestedAbortKeepsOnlyTheOuterChange() {
        PlainTanks handler = new PlainTanks(HYDROGEN.toStack(50), OXYGEN.toStack(30));
        try (Transaction outer = Transaction.open(null)) {
            // 50 + 10 = 60 hydrogen in tank 0, recorded in the outer transaction.
            handler.insert(0, HYDROGEN, 10, outer);
            try (Transaction inner = Transaction.open(outer)) {
                // The inner transaction closes uncommitted, so the 30 oxygen taken here is back
                // before the outer one continues.
                assertEquals(30, handler.extract(1, OXYGEN, 30, inner));
            }
            // The slot holds oxygen, so asking it for hydrogen takes nothing.
            assertEquals(0, handler.extract(1, HYDROGEN, 10, outer));
            outer.commit();
        }
        // Only the outer insert survives the commit: 60 hydrogen, and the restored 30 oxygen.
        assertArrayEquals(new ChemicalStack[] { HYDROGEN.toStack(60), OXYGEN.toStack(30) }, handler.tanks);
    }
}

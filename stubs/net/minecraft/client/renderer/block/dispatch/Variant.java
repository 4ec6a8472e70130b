package net.minecraft.client.renderer.block.dispatch;

/**
 * Stand-in for the game's model variant: only its default, unrotated model state.
 */
public final class Variant {

    private Variant() {
    }

    public enum SimpleModelState {
        DEFAULT;

        public SimpleModelState asModelState() {
            return this;
        }
    }
}

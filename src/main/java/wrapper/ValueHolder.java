package wrapper;

import values.Value;

import base.Holder;

/**
 * A simple implementation of Holder that just wraps a value.
 */
public final class ValueHolder extends Holder {

    /**
     * Public and final: set once in the constructor and read directly.
     */
    public final Value value;

    public ValueHolder(Value value) {
        this.value = value;
    }

}

package values;

/** A value that a wrapper.ValueHolder carries. */
public class Value {
}

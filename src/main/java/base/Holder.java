package base;

/** Base class of the objects that hold a value. */
public class Holder {
}

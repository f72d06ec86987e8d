package crop;

import java.util.Timer;

/**
 * A timer for leaving the cutter; the cutter cancels it when going back.
 */
public class ExitHelper extends Timer {
}

/*
 * Holds integer resource identifiers for attributes covering fonts and font providers, layout
 * anchoring, keylines, inset edges, behaviors and a status bar background, for lookup by other
 * code.
 */
package resources;

public final class AttrIds
{
  public static final int alpha = 2130968618;
  /**
   * Unlike its neighbours this field is a blank final assigned in the static block below, so it is
   * not a compile-time constant: other classes read it through this class at run time instead of
   * inlining the number.
   */
  public static final int coordinatorLayoutStyle;
  public static final int font = 2130968800;
  public static final int fontProviderAuthority = 2130968802;
  public static final int fontProviderCerts = 2130968803;
  public static final int fontProviderFetchStrategy = 2130968804;
  public static final int fontProviderFetchTimeout = 2130968805;
  public static final int fontProviderPackage = 2130968806;
  public static final int fontProviderQuery = 2130968807;
  public static final int fontStyle = 2130968808;
  public static final int fontVariationSettings = 2130968809;
  public static final int fontWeight = 2130968810;
  public static final int keylines = 2130968858;
  public static final int layout_anchor = 2130968863;
  public static final int layout_anchorGravity = 2130968864;
  public static final int layout_behavior = 2130968865;
  public static final int layout_dodgeInsetEdges = 2130968909;
  public static final int layout_insetEdge = 2130968918;
  public static final int layout_keyline = 2130968919;
  public static final int statusBarBackground = 2130969041;
  public static final int ttcIndex = 2130969140;
  
  static
  {
    coordinatorLayoutStyle = 2130968746;
  }
}

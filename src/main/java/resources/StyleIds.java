/*
 * Holds integer resource identifiers for notification text appearance styles and compat widget
 * styles.
 */
package resources;

public final class StyleIds
{
  public static final int TextAppearance_Compat_Notification = 2131820826;
  public static final int TextAppearance_Compat_Notification_Info = 2131820827;
  public static final int TextAppearance_Compat_Notification_Line2 = 2131820828;
  public static final int TextAppearance_Compat_Notification_Time = 2131820829;
  public static final int TextAppearance_Compat_Notification_Title = 2131820830;
  public static final int Widget_Compat_NotificationActionContainer = 2131820997;
  public static final int Widget_Compat_NotificationActionText = 2131820998;
  /**
   * A blank final set in the static block, so reads are not inlined as a constant.
   */
  public static final int Widget_Support_CoordinatorLayout;
  
  static
  {
    Widget_Support_CoordinatorLayout = 2131821045;
  }
}

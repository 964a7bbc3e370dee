package sh.lilith.lilithforum;
import android.app.Activity;
// PLACEHOLDER (issue 3)
public class PermissionTexts { public static String getTips(Activity a) { return ""; } }

package sh.lilith.lilithforum;
import android.app.Activity;
import com.google.android.material.snackbar.Snackbar;
// PLACEHOLDER (issue 3)
public class SnackbarUtils { public static Snackbar make(Activity a, String t) { return Snackbar.make(a.findViewById(android.R.id.content), t, Snackbar.LENGTH_LONG); } }

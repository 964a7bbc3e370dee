package sh.lilith.lilithforum;
// PLACEHOLDER (issue 3)
public class ThreadUtils { public static void runOnUiThread(Runnable r) { r.run(); } }

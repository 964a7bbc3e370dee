package sh.lilith.lilithforum;
// PLACEHOLDER (issue 3)
public class ImageSize { public int width; public int height; }

package sh.lilith.lilithpsp;
// PLACEHOLDER (issue 9)
public interface LLFPSPCallback {
    void callback(int type, String data);
}

package sh.lilith.lilithpsp;

/**
 * STAND-IN for the callback of the customer-service library (the maker's own, not served): told
 * of the library's notifications, e.g. an unread reply.
 */
public interface LLFPSPCallback {
    void callback(int type, String data);
}

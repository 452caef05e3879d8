package http;

public interface HttpCallback {

    // action tells the caller which of its requests the response belongs to
    void onResponse(String response, int action, Boolean isException);
}

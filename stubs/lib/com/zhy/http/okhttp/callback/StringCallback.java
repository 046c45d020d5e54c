// Stand-in for the OkHttpUtils library (com.zhy:okhttputils): receives a request's body as text
// on the main thread; only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}

// Stand-in for Glide's RequestOptions (not served here): a set of options built on its own and
// handed to RequestBuilder.apply.
package com.bumptech.glide.request;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    public RequestOptions() {
    }
}

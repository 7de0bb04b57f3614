/*
 * Turns the URL, tag, params, headers and id collected by the GET builder into a HEAD request via
 * OtherRequest.
 */
package com.rentevan.sendeducationhome.okhttp.builder;

import com.rentevan.sendeducationhome.okhttp.request.OtherRequest;
import com.rentevan.sendeducationhome.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}

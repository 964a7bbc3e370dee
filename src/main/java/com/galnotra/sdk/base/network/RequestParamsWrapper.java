/*
 * Lets the SDK add its shared fields to every request: wrapRequestParams returns the map that
 * HttpClient actually sends.
 */
package com.galnotra.sdk.base.network;

import java.util.Map;

/**
 * Adds the common fields to a request's params.
 */
public interface RequestParamsWrapper {

    Map<String, Object> getCommonParams();

    Map<String, String> wrapRequestParams(Map<String, String> originParams);
}

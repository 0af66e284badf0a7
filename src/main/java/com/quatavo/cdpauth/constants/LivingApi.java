package com.quatavo.cdpauth.constants;

import com.valdavel.basiclibrary.base.ModuleServers;

public class LivingApi {

    /**
     * Every endpoint below is HOST plus a fixed path, so all of them follow any change to
     * ModuleServers.AUTH_URL.
     */
    public static final String HOST = ModuleServers.AUTH_URL + "/identify";

    public static final String SERIAL = HOST + "/v3/ident/serial";

    public static final String OCR = HOST + "/v3/ident/ocr";

    public static final String OCRCONFIRM = HOST + "/v3/ident/ocrConfirm";

    public static final String FACE = HOST + "/v3/ident/face";


}

/*
 * Holds six strings, named as vertex and fragment shader pairs (simple, 4D and Vid), each kept as
 * encoded text and turned into a string by StringDecoder.decode when the class is initialised.
 * Callers read them through getters on the shared INSTANCE. The getters only return the fields
 * that were filled during initialisation, so decoding runs once per class load and never again on
 * later reads.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.StringDecoder;

/**
 * Keep tells Android code shrinking to leave this class and its members in place, which matters if
 * the class is reached by name or by reflection.
 */
@Keep
public final class ShadersNew {

    /**
     * Each field is filled by one decode call in the static initialiser. The fields are private,
     * static and not final, but nothing in this class writes to them after that.
     */
    private static String SimpleVertexShader = StringDecoder.decode("R15RU1dCXxNeVkYEGEB1ZmJ+UkNAWUAOMlFGR0FeUEVMUBhGV1AHF1NgV0ZRRFtcXQw4UUxBSllQRkdSEkZdVgoQU2dWT0ZFSlB7X11BVww4RllHQVlcVBNBV1MKFU5kV0tHQkBVe1pXQlYIOUFdWVwVVVFbXRseEksyFRhXXmxjWEFZTFxXXhIOE0J/Zmh4WURAWksXGBBZZVdDW0daWFwLMhUYRmZWS0NHQl12V19AVxMKElFsUEBER0FWdF1fSlEDOk85");
    private static String SimpleFragmentShader = StringDecoder.decode("QkJdVlFDW1xdF1pZX11IEFRfXFZGCzJDWUJLWl1QEkZdVgoQRGdWT0ZFSlB7X11BVww4RVZcXl9AXhNEU11IWV1CAHcTRGZVQEFNQlcIOUFdWVwVVVFbXRseEksyFRhXXmx1RVNXe1pUX0ATDhdGVUBBTUJXAXcfQWRdTUxFQFYfF0RkXU1MRUBWcFhdQlwcAzpbVRtQXm9+R1lXcVxfWEAeWRUFDRIDHQcbS1xcS1NTQVcMTzpFPw==");
    // 4D
    private static String VertexShader4D = StringDecoder.decode("R15RU1dCXxNeVkYEGEB1ZmJ+UkNAWUAOMlFGR0FeUEVMUBhGV1AHF1NgV0ZRRFtcXQw4UUxBSllQRkdSEkZdVgoQU2dWT0ZFSlB7X11BVww4RllHQVlcVBNBV1MKFU5kV0tHQkBVe1pXQlYIOUFTQkFcVlcSRVZUABBVckFCXQg5QV1ZXBVVUVtdGx4SSzIVGFdebGNYQVlMXFdeEg4TQn9maHhZREBaSxcYEFllV0NbR1pYXAsyFRhGZlZLQ0dCXXZXX0BXEwoSUWxQQERHQVZ0XV9KUQM6Tzk=");
    private static String FragmentShader4D = StringDecoder.decode("QkJdVlFDW1xdF1pZX11IEFRfXFZGCzJDWUJLWl1QEkZdVgoQRGdWT0ZFSlB7X11BVww4RVZcXl9AXhNEU11IWV1CAHcTRGZVQEFNQlcIOUJcWV5aSl0SQFJaQlxdRwp0ElVnUkpETUddCzhGXV5UX0pYGEZXUAEXX3dBR1cLOEVcXlYQVVRRXhoaE0w4EBhDXVMGE15WQnNXWVdCEg4TQ1dITEBKVQB3G1FmVUBBTUJXHxNBZlVAQU1CV3BcWEBUEQ4yEBJFVlQAEFxcS0BeUlBSX1VWQRgNEkVWVAAYVXJBQl0TGRcaGFVUSHNdX1xFHFcYGBgAHAYaFxgQChsIGRsTCD0SEF9ZZ3ZAUlR0XVxXRxgNEkdWT0ZFSlAKdBpAZ1JKRE1HXRwSRWdSSkRNR11zXVxBUxlUUUZIXFNQVlpXXkwcAzpbVRtQXm9+R1lXcVxfWEAeWRUFDRIDHQcbS1xcS1NTQVcMTzpFPw==");
    private static String mVertexShaderVid = StringDecoder.decode("R15RU1dCXxNeVkYEGEB1ZmJ+UkNAWUAOMlFGR0FeUEVMUBhGV1AHF1NgV0ZRRFtcXQw4UUxBSllQRkdSEkZdVgoQU2dWT0ZFSlB7X11BVww4RllHQVlcVBNBV1MKFU5kV0tHQkBVe1pXQlYIOUFdWVwVVVFbXRseEksyFRhXXmxjWEFZTFxXXhIOE0J/Zmh4WURAWksXGBBZZVdDW0daWFwLMhUYRmZWS0NHQl12V19AVxMKElFsUEBER0FWdF1fSlEDOk85");
    private static String mFragmentShaderVid = StringDecoder.decode("EVVAQV1eQVpcWRJ3dGp3dWFsdnB+b1FYWVdXbFZPRlVKW1lcEgkTRVdBTVxKVThDQVJRWUtcV14SW1pQWkAYU1RfU0cIPURRSkxRXlUTRVJRAhhDbFVKR0ZFV3NXWkpUCTlGWVtWV0dVEEFSXkdeVUpwQERXQV1WXn99ZhhDZlZLQ0dCXQ4yRl1aVxdfUVFbEBkSSDkXEldUan5CU1RwWF5fShUFEEZWS0NHQl0HfBhBZ1ZPRkVKUBQQRGdWT0ZFSlB7X11BVx4JOkU/");

    /**
     * Shared instance created at class load. Because the getters read only static fields, any
     * instance would return the same values.
     */
    public static ShadersNew INSTANCE = new ShadersNew();

    /**
     * Each getter returns its static field with no further work, so calling it again does not
     * decode again.
     */
    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }

    public final String getVertexShader4D() {
        return VertexShader4D;
    }
}

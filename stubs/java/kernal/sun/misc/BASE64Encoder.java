// Stand-in for the BASE64Encoder that this project's callers import (kernal.sun.misc), written
// from them: standard Base64 through java.util.Base64.
package kernal.sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}

// Stand-in for LitePal 1.x (org.litepal.exceptions.DataSupportException): thrown by saveThrows() and
// other operations that fail.
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {

    public DataSupportException(String message) {
        super(message);
    }

    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}

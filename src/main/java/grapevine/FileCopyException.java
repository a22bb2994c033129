package grapevine;

import java.io.IOException;

// Exception class for file-handling

class FileCopyException extends IOException {

    /**
     * Wraps a message as an IOException so callers can handle copy failures with other I/O errors.
     */
    public FileCopyException (String msg) { super (msg); }   
}

/*
 * Checked exception that carries, as its cause, the IOException that stopped a read.
 */
package app.data.core.error;

import java.io.IOException;

/**
 * The checked error of the byte helpers: an I/O failure while reading, kept as the cause.
 */
public class CoreException extends Exception {

  public CoreException(IOException cause) {
    super(cause);
  }
}

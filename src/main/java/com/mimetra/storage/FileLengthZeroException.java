package com.mimetra.storage;

import java.io.IOException;

/**
 * A downloaded file came out empty.
 */
public class FileLengthZeroException extends IOException {
}

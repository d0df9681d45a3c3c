package clip.clir.comm.coder;

import java.io.IOException;

/**
 * Encodes an object to bytes and back; decode is expected to reverse encode for the same coder.
 */
public interface DataCoder {
  // return an encoding of the given data
  byte[] encode(Object obj) throws IOException;

  // return the decoding of the given data
  Object decode(byte[] data) throws IOException; 
}

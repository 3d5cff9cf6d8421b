/*
 * Sink for media buffers: it reports a name, takes a listener and accepts buffers with decoder
 * counters and a cached duration.
 */
package ads.client;

import java.nio.ByteBuffer;

public interface AdStreamSource {

  String getName();

  void setListener(SourceListener listener);

  void writeBuffer(
      MediaCounters decoderCounters, ByteBuffer buffer, long cachedDuration, WriteCallback endOfStream);
}

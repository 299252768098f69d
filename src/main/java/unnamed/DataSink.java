package unnamed;

public interface DataSink {
	void write(final byte[] zkodovat, final int start, final int limit);
}

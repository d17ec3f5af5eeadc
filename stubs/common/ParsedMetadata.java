// Stand-in for the parsed emoji metadata: the buffer's first int and its size in bytes.
package common;

public final class ParsedMetadata {
    public final int header;
    public final int size;

    public ParsedMetadata(int header, int size) {
        this.header = header;
        this.size = size;
    }
}

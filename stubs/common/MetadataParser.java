// Stand-in for the emoji metadata parser: reads the header int and the size of the font buffer.
package common;

import java.nio.ByteBuffer;

public final class MetadataParser {
    public static ParsedMetadata parse(ByteBuffer buffer) {
        ByteBuffer view = buffer.duplicate();
        return new ParsedMetadata(view.getInt(), view.capacity());
    }
}

package fg;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body that streams a file as it is, for uploads.
 */
public class FileRequestBody extends RequestBody {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final File file;

    public FileRequestBody(File file) {
        this.file = file;
    }

    @Override
    public MediaType contentType() {
        return OCTET_STREAM;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}

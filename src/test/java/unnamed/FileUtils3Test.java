package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtils3Test {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writingShorterContentOverAFileLeavesOnlyTheNewContent() throws Exception {
        File file = folder.newFile("user_config.data");
        FileUtils3.writeBytes(file, "{\"bookName\":\"Family\"}".getBytes());

        FileUtils3.writeBytes(file, "{\"bookName\":\"Me\"}".getBytes());

        assertArrayEquals("{\"bookName\":\"Me\"}".getBytes(), Files.readAllBytes(file.toPath()));
    }
}

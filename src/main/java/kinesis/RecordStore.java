package kinesis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Records waiting to be sent, oldest first, one JSON text a line in its file. The list is read from
 * the file when the store is made and written back by flush() and remove(). Callers synchronize on
 * the store.
 */
public final class RecordStore {
    private final File file;
    private final ArrayList<String> records = new ArrayList<>();
    public long count = 0L;

    public RecordStore(File file) {
        this.file = file;
        if (!file.exists()) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) records.add(line);
            }
        } catch (IOException ignored) {
        }
        count = records.size();
    }

    public void add(String record) {
        records.add(record);
        count = records.size();
    }

    public void addAll(List<String> list) {
        records.addAll(list);
        count = records.size();
    }

    /**
     * The first n records (fewer if the store holds fewer); they stay in the store.
     */
    public ArrayList<String> peek(int n) {
        return new ArrayList<>(records.subList(0, Math.min(n, records.size())));
    }

    /**
     * Drops the first n records (sent or trimmed) and writes the rest to the file, so sent records
     * are not read again by the next run.
     */
    public void remove(int n) {
        records.subList(0, Math.min(n, records.size())).clear();
        count = records.size();
        flush();
    }

    /**
     * Writes the records to the file.
     */
    public void flush() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (String record : records) {
                writer.write(record);
                writer.write('\n');
            }
        } catch (IOException ignored) {
        }
    }
}

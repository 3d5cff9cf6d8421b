package app.jobs;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.sync.SyncTask;

import util.StringUtils;

import r7.f_2;

import x7.a0_2;
import x7.n_2;

public final class SyncAdapter implements SyncTask.SyncErrorListener, i3.m_2.b_2, y7.b_2.a_2 {
    public static final SyncAdapter JSON_ADAPTER;
    public static final SyncAdapter BLOB_ADAPTER;

    @Override
    public Object c(JsonReader reader) throws IOException {
        i8.a_2 encoder = y7.b_2.a;
        Long baseAddress = null;
        Long size = null;
        String name = null;
        String uuid = null;
        // Keys may come in any order and unknown keys are skipped; baseAddress, size and name are
        // required, while uuid may be absent and stays null.
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            switch (key) {
                case "baseAddress":
                    baseAddress = reader.nextLong();
                    break;
                case "size":
                    size = reader.nextLong();
                    break;
                case "name":
                    name = reader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case "uuid":
                    uuid = new String(Base64.decode(reader.nextString(), 2), a0_2.a);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Collects every absent field so one exception names them all, e.g. missing size and name
        // gives "Missing required properties: size name".
        String missing = "";
        if (baseAddress == null) {
            missing = " baseAddress";
        }
        if (size == null) {
            missing = StringUtils.concat(missing, " size");
        }
        if (name == null) {
            missing = StringUtils.concat(missing, " name");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException(StringUtils.concat("Missing required properties:", missing));
        }
        return new n_2(baseAddress, size, name, uuid, null);
    }

    // Joins every blob chunk read from the cursor into a single byte array.
    @Override
    public Object a(Object obj) {
        Cursor cursor = (Cursor) obj;
        a3.b_2 encoding = i3.m_2.s;
        ArrayList chunks = new ArrayList();
        int totalLength = 0;
        // Reads column 0 of each row in cursor order, summing lengths first so the result is
        // allocated once.
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            chunks.add(blob);
            totalLength += blob.length;
        }
        // An empty cursor yields a zero-length array; chunks of 3 and 5 bytes give 8 bytes, with
        // the second copied at offset 3.
        byte[] result = new byte[totalLength];
        int offset = 0;
        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = (byte[]) chunks.get(i);
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }
        return result;
    }
    static {
        BLOB_ADAPTER = new SyncAdapter(2);
        JSON_ADAPTER = new SyncAdapter(0);
    }

    @Override
    public void onSyncFailed(List list) {
        f_2.a().b("[APPLOG] Falha na sincronização através do Worker do Mercado Livre");
    }

    public SyncAdapter(int variant) {}
}

// Part of the stand-in server (see AppServer): the song library a book's background music is picked from, and a
// book's background music. Each song's audio is a short file on the file host.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MusicRoutes {

    private MusicRoutes() {
    }

    /** A song of the library: its audio (and cover) as paths of stored files. */
    public static final class Song {
        public final String name;
        public final String singer;
        public final String album;
        /** Its length in seconds. */
        public final int seconds;
        public final String audioPath;
        public final String imagePath;

        Song(String name, String singer, String album, int seconds, String audioPath, String imagePath) {
            this.name = name;
            this.singer = singer;
            this.album = album;
            this.seconds = seconds;
            this.audioPath = audioPath;
            this.imagePath = imagePath;
        }
    }

    /** The library, in the order the default list gives it. */
    public static final class State {
        public final List<Song> songs = new CopyOnWriteArrayList<>();
    }

    private static final String[][] LIBRARY = {
            {"山间小溪", "林木", "山居", "95"},
            {"雨后", "林木", "山居", "128"},
            {"旧时光", "青禾", "往事", "201"},
            {"晚风", "青禾", "往事", "176"},
            {"海边的早晨", "白鹭", "远方", "143"},
    };

    static void register(AppServer s) {
        Store st = s.store;
        int n = 0;
        for (String[] l : LIBRARY) {
            n++;
            String audio = "/res/song/" + n + ".wav";
            String image = "/res/song/" + n + ".png";
            st.files.put(audio, silence(1));
            st.fileTypes.put(audio, "audio/wav");
            st.files.put(image, Routes.png(java.awt.Color.getHSBColor(n / 5f, 0.4f, 0.9f), 60, 60));
            st.fileTypes.put(image, "image/png");
            st.music.songs.add(new Song(l[0], l[1], l[2], Integer.parseInt(l[3]), audio, image));
        }

        s.on("/api/v1/song/list/default", r -> {
            JsonObject o = Routes.ok();
            o.add("songs", list(st, st.music.songs));
            return o;
        });
        // songs whose name, singer or album holds the key; "page" counts from 1 (0 asks for the first page too)
        s.on("/api/v1/song/search", r -> {
            String key = r.get("key", "").trim().toLowerCase(Locale.ROOT);
            List<Song> found = new ArrayList<>();
            for (Song song : st.music.songs) {
                if ((song.name + "\n" + song.singer + "\n" + song.album).toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(song);
                }
            }
            int num = Math.max(1, r.getInt("num", 20));
            int page = Math.max(1, r.getInt("page", 1));
            int from = Math.min(found.size(), (page - 1) * num);
            List<Song> shown = found.subList(from, Math.min(found.size(), from + num));
            JsonObject o = Routes.ok();
            o.addProperty("cur_num", shown.size());
            o.addProperty("cur_page", page);
            o.addProperty("total_num", found.size());
            o.add("songs", list(st, shown));
            return o;
        });
        // the song a background music url plays, as the picker shows it
        s.on("/api/v1/song/detail", r -> {
            String url = r.get("song_url", "");
            for (Song song : st.music.songs) {
                if (st.fileUrl(song.audioPath).equals(url)) {
                    return json(st, song);
                }
            }
            throw new AppServer.Refusal(60001, "歌曲不存在");
        });
        // a book's background music; an empty url takes it off
        s.on("/api/v1/book/bgm/set", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            b.bgmUrl = r.get("bgm_url", "");
            b.mtime = Store.now();
            return Routes.ok();
        });
    }

    private static JsonArray list(Store st, List<Song> songs) {
        JsonArray a = new JsonArray();
        for (Song song : songs) {
            a.add(json(st, song));
        }
        return a;
    }

    private static JsonObject json(Store st, Song song) {
        JsonObject o = new JsonObject();
        o.addProperty("name", song.name);
        o.addProperty("singer", song.singer);
        o.addProperty("album", song.album);
        o.addProperty("interval", String.valueOf(song.seconds));
        o.addProperty("image", st.fileUrl(song.imagePath));
        o.addProperty("online_url", st.fileUrl(song.audioPath));
        return o;
    }

    /** A WAV file of silence, 8 kHz mono 8-bit, this many seconds long. */
    private static byte[] silence(int seconds) {
        int rate = 8000;
        int data = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + data, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, data, 4);
        for (int i = 0; i < data; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }
}

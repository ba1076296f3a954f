package com.alrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class MainMP4ParSerTest {

    // a recording of the camera stand-in: H.264 stream and 8000 Hz mono 16-bit PCM
    static final File REC = new File("stubs/camera/data/normal/20240311_180000_NA.mp4");

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void aacEncoder() {
        // The host's AAC encoder: each 1024-sample PCM frame becomes a frame of an eighth of its size
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(2048, 2048,
                (in, out) -> {
                    int n = in.remaining() / 8;
                    in.position(in.limit());
                    out.put(new byte[n]);
                }));
    }

    @Test
    public void joinsStreamAndPcmIntoMp4() throws Exception {
        String raw = tmp.getRoot() + "/20240311_180000_NA";
        Files.copy(new File(REC + ".h264").toPath(), new File(raw).toPath());
        Files.copy(new File(REC + ".pcm").toPath(), new File(raw + ".pcm").toPath());

        MainMP4ParSer.MP4Parser(raw, raw + ".pcm", 0);

        assertTrue(new File(raw + ".aac").length() > 0);
        Movie movie = MovieCreator.build(raw + ".mp4");
        Map<String, Integer> samples = new HashMap<>();
        for (Track track : movie.getTracks()) {
            samples.put(track.getHandler(), track.getSamples().size());
        }
        assertEquals(2, samples.size());
        assertTrue(samples.get("vide") > 0);
        // every 1024 samples of PCM is one AAC frame
        long frames = new File(raw + ".pcm").length() / MainMP4ParSer.FRAME_BYTES;
        assertTrue(samples.get("soun") >= frames);
    }
}

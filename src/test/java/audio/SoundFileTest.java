/*
 * Tests SoundFile on three kinds of input: an MP3 made by the ffmpeg command line and checked with
 * ffprobe, so both tools must be on the path; a WAV built in memory; and files that are empty, not
 * audio or missing, which must throw IOException. Frame gains, frame counts and seekable offsets
 * are compared with what each input is built to contain. Cut files are read back or compared byte
 * for byte.
 */
package audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Averages the gains of frames from index from up to, but not including, to.
     */
    static double meanGain(SoundFile f, int from, int to) {
        return Arrays.stream(f.getFrameGains(), from, to).average().getAsDouble();
    }

    /**
     * Runs ffprobe with CSV output and no section names, returns the trimmed values, and fails on
     * a nonzero exit code.
     */
    static String probe(String entries, File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-count_packets", "-show_entries", entries,
                "-of", "csv=p=0", file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor());
        return out;
    }

    @Test
    public void mp3MadeByFfmpegIsWalkedFrameByFrame() throws Exception {
        File mp3 = new File(tmp.getRoot(), "tone.mp3");
        // a tone, a silent second, a tone; ffmpeg puts an Info tag frame first
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "aevalsrc=if(between(t\\,1\\,2)\\,0\\,0.9*sin(2*PI*440*t)):s=44100:d=3",
                "-ac", "2", "-c:a", "libmp3lame", "-b:a", "128k", mp3.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());

        SoundFile f = SoundFile.create(mp3.getPath(), null);
        assertEquals("MP3", f.getFileType());
        assertEquals(44100, f.getSampleRate());
        assertEquals(128, f.getAvgBitrateKbps());
        // The tag frame is not audio: the frames are the packets ffprobe counts.
        assertEquals(probe("stream=nb_read_packets", mp3), String.valueOf(f.getNumFrames()));
        // An MP3 frame at 44100 Hz holds 1152 samples, about 26 ms. So frames 45 to 70 lie in the
        // silent second and frames 5 to 35 in the first tone.
        assertTrue(meanGain(f, 45, 70) + 10 < meanGain(f, 5, 35));

        File start = new File(tmp.getRoot(), "start.mp3");
        f.writeFile(start, 0, 76);
        // 76 frames of 1152 samples at 44100 Hz last about 1.99 s.
        assertEquals(2.0, Double.parseDouble(probe("format=duration", start)), 0.1);

        File cut = new File(tmp.getRoot(), "cut.mp3");
        f.writeFile(cut, 30, 20);
        SoundFile c = SoundFile.create(cut.getPath(), null);
        assertEquals(20, c.getNumFrames());
        assertArrayEquals(Arrays.copyOfRange(f.getFrameGains(), 30, 50), c.getFrameGains());
        // The cut holds exactly the bytes between the two frame offsets, with nothing added.
        assertEquals(f.getSeekableFrameOffset(50) - f.getSeekableFrameOffset(30), cut.length());
    }

    /**
     * Builds a 44-byte PCM header (mono, 16-bit, byte rate rate * 2, block align 2), followed by
     * the samples in little-endian order.
     */
    static byte[] wav(int rate, short[] samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples.length * 2);
        for (short s : samples) {
            b.putShort(s);
        }
        return b.array();
    }

    @Test
    public void wavIsReadByItsSamplesAndCutToAWav() throws Exception {
        short[] samples = new short[1024 * 2 + 500];
        for (int i = 0; i < samples.length; i++) {
            // 1024 samples at amplitude 10000, 1024 at 100, then 500 at 2500, alternating in sign.
            int amp = i < 1024 ? 10000 : i < 2048 ? 100 : 2500;
            samples[i] = (short) (i % 2 == 0 ? amp : -amp);
        }
        File in = new File(tmp.getRoot(), "in.wav");
        Files.write(in.toPath(), wav(8000, samples));

        SoundFile f = SoundFile.create(in.getPath(), null);
        assertEquals("WAV", f.getFileType());
        assertEquals(8000, f.getSampleRate());
        // 8000 samples per second times 16 bits is 128000 bits per second.
        assertEquals(128, f.getAvgBitrateKbps());
        // One gain per 1024-sample frame, here the square root of its amplitude: 100, 10 and 50.
        // The 500-sample tail counts as a third frame.
        assertArrayEquals(new int[] {100, 10, 50}, f.getFrameGains());
        // A WAV has no frame byte offsets to seek to.
        assertEquals(-1, f.getSeekableFrameOffset(1));

        File out = new File(tmp.getRoot(), "out.wav");
        f.writeFile(out, 1, 2);
        // Frames 1 and 2 are the samples from 1024 onward, written with a fresh header of matching
        // size.
        assertArrayEquals(wav(8000, Arrays.copyOfRange(samples, 1024, samples.length)), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void unsupportedOrUnreadableFilesThrow() throws Exception {
        File ogg = tmp.newFile("a.ogg");
        File text = tmp.newFile("b.mp3");
        Files.write(text.toPath(), "not audio at all".getBytes());
        // An empty .ogg, text named .mp3, and a missing file must all throw IOException.
        for (File f : new File[] {ogg, text, new File(tmp.getRoot(), "missing.wav")}) {
            try {
                SoundFile.create(f.getPath(), null);
                fail(f.getName());
            } catch (IOException expected) {
            }
        }
    }
}

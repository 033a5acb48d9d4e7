/*
 * Tests the running NORTHWEST sketch by queuing each step as a FutureTask that the sketch's draw()
 * runs after its own frame. Every check therefore executes on the animation thread, while the test
 * thread blocks on the step's result. One sketch is started for the whole class and reset before
 * each test, so all tests share its window, its sounds and the travel log in the temporary
 * directory. Helpers read Minim internals by reflection, set the clock to a chosen time, and
 * advance empty frames until a condition holds. The test that lets the sketch end carries the
 * highest order so that it runs last.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import ddf.minim.AudioPlayer;
import ddf.minim.AudioSample;
import processing.core.PApplet;

/**
 * Drives the real sketch, started through PApplet.runSketch as main() does (P2D under Xvfb, Minim on the ALSA stand-in),
 * by running each step inside a frame, where the renderer can draw.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class NORTHWESTTest {

	/** The sketch itself, with test steps run after its own draw() and exitActual() kept from ending the JVM. */
	static class Sketch extends NORTHWEST {
		/**
		 * Filled from the test thread and drained by the animation thread, which is why a
		 * thread-safe queue is used.
		 */
		final BlockingQueue<FutureTask<?>> steps = new LinkedBlockingQueue<>();
		/**
		 * Volatile because the test thread polls this count in a sleep loop while the sketch
		 * thread increments it.
		 */
		volatile int exits;

		@Override
		public void draw() {
			// Runs the sketch's own frame first, so each step sees the state that frame left
			// behind.
			super.draw();
			// Drains every step queued so far and runs them in order within this one frame; with
			// an empty queue the frame is an ordinary frame.
			for (FutureTask<?> step; (step = steps.poll()) != null;) {
				step.run();
			}
		}

		@Override
		public void exitActual() {
			// Counts the exit instead of ending the JVM, so the last test can check that the
			// sketch ended exactly once.
			exits++;
		}

		<T> T onFrame(Callable<T> step) throws Exception {
			FutureTask<T> task = new FutureTask<>(step);
			steps.add(task);
			// Waits up to 60 seconds; an assertion failing inside the step surfaces here as an
			// ExecutionException, and the test fails with a TimeoutException if no frame picks the
			// step up.
			return task.get(60, TimeUnit.SECONDS);
		}

		void onFrame(Runnable step) throws Exception {
			// Wraps the Runnable as a Callable that returns null. Steps that call triggers() or
			// paused() end with return null so that they match the Callable overload, which may
			// throw checked exceptions.
			onFrame(() -> {
				step.run();
				return null;
			});
		}
	}

	@TempDir
	static Path dir;
	static Sketch sketch;
	static Path log;

	@BeforeAll
	static void startSketch() throws Exception {
		sketch = new Sketch();
		// Points the sketch path at the temporary directory, so the travel log the sketch writes
		// lands where the log field below resolves it.
		PApplet.runSketch(new String[] { "--sketch-path=" + dir, "NORTHWEST" }, sketch);
		log = dir.resolve("travelLog.txt");
	}

	@BeforeEach
	void freshLoad() throws Exception {
		// Resets inside a frame so that each test starts from freshly built layers on the
		// animation thread.
		sketch.onFrame(sketch::reset);
	}

	/** How often a sample loaded by Minim has been triggered (its play marks wrap at 20). */
	static int triggers(AudioSample sample) throws Exception {
		// Reads the private "sample" object held by the sample's concrete class, then its "markAt"
		// counter; per the note above, counts of 20 or more wrap around.
		Field signal = sample.getClass().getDeclaredField("sample");
		signal.setAccessible(true);
		Object played = signal.get(sample);
		Field markAt = played.getClass().getDeclaredField("markAt");
		markAt.setAccessible(true);
		return markAt.getInt(played);
	}

	/** Whether a player was paused; its isPlaying() flickers while a short placeholder sound loops. */
	static boolean paused(AudioPlayer player) throws Exception {
		Field paused = AudioPlayer.class.getDeclaredField("isPaused");
		paused.setAccessible(true);
		return paused.getBoolean(player);
	}

	/** Sets the clock, then lets it pick the scene and the sketch switch its layers, as a frame does. */
	static float sceneAt(float time) {
		// The order matters: checkTime derives the scene from the time, and spawnCheck then
		// switches layers for that scene.
		sketch.time.time = time;
		sketch.time.checkTime();
		sketch.spawnCheck();
		return sketch.time.scene;
	}

	/** Audio lines open on every mixer of this machine. */
	static int openLines() {
		int open = 0;
		for (Mixer.Info mixer : AudioSystem.getMixerInfo()) {
			open += AudioSystem.getMixer(mixer).getSourceLines().length;
		}
		return open;
	}

	static void waitFor(Callable<Boolean> state) throws Exception {
		// Checks the state on the test thread between empty frames and fails after 600 frames.
		for (int frame = 0; !state.call(); frame++) {
			assertTrue(frame < 600, "state not reached");
			sketch.onFrame(() -> {});
		}
	}

	@Test
	void loadBuildsEveryLayerAndWaitsForTheClick() throws Exception {
		// Prefills the log so that the size check below proves load() emptied it.
		Files.writeString(log, "an older run\n");
		sketch.onFrame(() -> {
			sketch.okToRun = true;
			sketch.load();
		});
		for (Object layer : new Object[] { sketch.title, sketch.ground, sketch.time, sketch.fly, sketch.rain,
				sketch.line, sketch.tree, sketch.rgbchaos, sketch.arrow, sketch.night, sketch.cloud, sketch.zipline,
				sketch.text, sketch.galaxy, sketch.texture, sketch.gong }) {
			assertNotNull(layer);
		}
		assertEquals(0, Files.size(log));
		assertFalse(sketch.okToRun);
		// Two idle frames without a click must leave the clock at 0, because load() cleared
		// okToRun.
		sketch.onFrame(() -> {});
		sketch.onFrame(() -> {});
		assertEquals(0, sketch.time.time);

		sketch.onFrame(() -> sketch.mousePressed());
		waitFor(() -> sketch.time.time > 1);
		assertTrue(sketch.ground.startup);
	}

	@Test
	void clockPicksScenesAndScenesSwitchLayers() throws Exception {
		// Each pair is a time and its expected scene: 799 still gives 1 and 800 gives 1.5, while
		// 16000 still gives 10.5 and 16001 gives 11.
		float[][] edges = { { 0, 1 }, { 799, 1 }, { 800, 1.5f }, { 15999, 10.5f }, { 16000, 10.5f }, { 16001, 11 } };
		sketch.onFrame(() -> {
			for (float[] edge : edges) {
				assertEquals(edge[1], sceneAt(edge[0]), "scene at time " + edge[0]);
			}
			sceneAt(2400);
			assertTrue(sketch.line.spawn);
			sceneAt(5600);
			assertTrue(sketch.rain.spawn);
			assertFalse(sketch.night.spawn);
			sceneAt(9600);
			assertTrue(sketch.night.spawn);
			assertTrue(sketch.rain.shutdown);
			assertTrue(sketch.texture.shutdown);
			sceneAt(12000);
			assertEquals(0.1f, sketch.text.spawnRate);
			sceneAt(16001);
			assertEquals(0, sketch.text.spawnRate);
		});
	}

	@Test
	void titleSoundsGongAndSoundtrackOnItsFirstFrameOnly() throws Exception {
		sketch.onFrame(() -> {
			// At 400 rendering triggers nothing; at 401 the first render triggers the gong and the
			// soundtrack once, and a second render adds no further trigger.
			sceneAt(400);
			sketch.title.render();
			assertEquals(0, triggers(sketch.gong));
			sceneAt(401);
			sketch.title.render();
			sketch.title.render();
			assertEquals(1, triggers(sketch.gong));
			assertEquals(1, triggers(sketch.time.soundtrack));
			return null;
		});
	}

	@Test
	void everySecondSceneChangeStartsAStoryLineAndLogsIt() throws Exception {
		List<String> shown = sketch.onFrame(() -> {
			List<String> lines = new ArrayList<>();
			// These three times cross two scene changes, and each distinct chapter is collected
			// once.
			for (float time : new float[] { 0, 800, 1600 }) {
				sketch.time.time = time;
				sketch.time.render();
				if (!lines.contains(sketch.time.story.chapter)) {
					lines.add(sketch.time.story.chapter);
				}
			}
			return lines;
		});
		assertEquals(2, shown.size());
		// The pool drops from 23 lines to 21, so each shown line leaves the pool, and the log then
		// holds exactly the shown lines in the order they appeared.
		assertEquals(21, sketch.time.story.words.size());
		assertFalse(sketch.time.story.words.contains(shown.get(0)));
		assertEquals(shown, Files.readAllLines(log));
	}

	@Test
	void storyGivesEachOfItsLinesOnce() throws Exception {
		sketch.onFrame(() -> {
			// A separate Story object, created through the sketch because Story is an inner class,
			// leaves the sketch's own story untouched.
			NORTHWEST.Story story = sketch.new Story();
			List<String> all = new ArrayList<>(story.words);
			List<String> shown = new ArrayList<>();
			for (int i = 0; i < all.size(); i++) {
				assertEquals(story.words.size(), story.tCnt, "every line left can be picked");
				// Set before every render so that each pass yields a chapter; 23 passes must then
				// show all 23 lines, with none repeated.
				story.life = 500;
				story.render();
				shown.add(story.chapter);
			}
			assertEquals(23, all.size());
			assertTrue(shown.containsAll(all));
			assertEquals(all.size(), shown.stream().distinct().count());
		});
	}

	/** Last, since the sketch ends here. */
	@Test
	@Order(Integer.MAX_VALUE)
	void pastTheWalkersLastPointLoopingStartsOverAndOtherwiseTheSketchEnds() throws Exception {
		// The old keeper is kept so that its replacement can be detected.
		NORTHWEST.Time_Keeper ended = sketch.time;
		sketch.onFrame(() -> {
			sketch.looping = true;
			sketch.okToRun = true;
			// Time 17300 is past the walker's last point; with looping on, the sketch should start
			// over with a new keeper, clear okToRun and never exit.
			sketch.time.time = 17300;
		});
		waitFor(() -> sketch.time != ended);
		assertFalse(sketch.okToRun);
		assertEquals(0, sketch.exits);

		sketch.onFrame(() -> {
			sketch.load();
			sketch.looping = false;
			sketch.okToRun = true;
			sketch.time.time = 17300;
		});
		// Waits on wall-clock time for up to 60 seconds rather than through queued frames.
		for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60); sketch.exits == 0;) {
			assertTrue(System.nanoTime() < end, "the sketch did not end");
			Thread.sleep(10);
		}
		assertEquals(1, sketch.exits);
		assertEquals(List.of(sketch.time.story.chapter, "You wil never go to Northwest."), Files.readAllLines(log));
	}

	@Test
	void lTogglesLoopingOnlyBeforeTheClickAndRResets() throws Exception {
		NORTHWEST.Time_Keeper before = sketch.time;
		// Taken before the reset, so the wait below can see the old sounds' audio lines closed.
		int lines = openLines();
		sketch.onFrame(() -> {
			// 'l' flips looping twice; after the click a third press leaves it unchanged, and 'r'
			// then resets.
			sketch.key = 'l';
			sketch.keyPressed();
			assertTrue(sketch.looping);
			sketch.keyPressed();
			assertFalse(sketch.looping);
			sketch.mousePressed();
			sketch.keyPressed();
			assertFalse(sketch.looping);
			sketch.key = 'r';
			sketch.keyPressed();
		});
		assertNotSame(before, sketch.time);
		assertFalse(sketch.okToRun);
		// The reset closes the old sounds' audio lines, so they do not pile up.
		waitFor(() -> openLines() <= lines);
	}

	@Test
	void cloudNoiseAndArrowClicksStopWithTheirLayers() throws Exception {
		sketch.onFrame(() -> {
			NORTHWEST.Cloud_Gen cloud = sketch.cloud;
			sceneAt(4800);
			do {
				cloud.render();
			} while (cloud.startup);
			assertFalse(paused(cloud.whitenoise));
			// At 10400 the cloud stops spawning; one further render after that pauses the noise.
			sceneAt(10400);
			while (cloud.spawn) {
				cloud.render();
			}
			cloud.render();
			assertTrue(paused(cloud.whitenoise));

			NORTHWEST.Arrow_Gen arrow = sketch.arrow;
			// A spawn rate of 1 over 32 frames produces arrows, which start the clicking.
			arrow.spawnRate = 1;
			for (int frame = 0; frame < 32; frame++) {
				arrow.render();
			}
			assertFalse(paused(arrow.clicking));
			// Scene 8800 stops the arrows; rendering continues until the list is empty, and the
			// clicking is then paused.
			sceneAt(8800);
			while (!arrow.arrows.isEmpty()) {
				arrow.render();
			}
			assertTrue(paused(arrow.clicking));
			return null;
		});
	}

	@Test
	void rainRampsToFullStrengthThenZipLinesTakeItsThemeAndDropsDrip() throws Exception {
		int drips = sketch.onFrame(() -> {
			NORTHWEST.Rain_Producer rain = sketch.rain;
			rain.spawn = true;
			// Forces spawning and ramps the rates up until startup clears, giving up after 2000
			// calls.
			for (int frame = 0; rain.startup; frame++) {
				assertTrue(frame < 2000, "rain never reached full strength");
				rain.changeRates();
			}
			// One more call after startup ends marks the rain as full and hands its theme to the
			// zip lines.
			rain.changeRates();
			assertTrue(rain.full);
			assertEquals(1, rain.dropRate);
			assertEquals("rain", sketch.zipline.theme);
			assertTrue(sketch.zipline.startup);
			// Sixty frames of rain should trigger at least one of the drip samples, summed across
			// all of them.
			for (int frame = 0; frame < 60; frame++) {
				rain.render();
			}
			int sum = 0;
			for (AudioSample drip : rain.dropSound) {
				sum += triggers(drip);
			}
			return sum;
		});
		assertTrue(drips > 0);
	}

	@Test
	void wordsFloatInAfter300FramesAndLeaveAtTheEndOfTheirLifespan() throws Exception {
		sketch.onFrame(() -> {
			NORTHWEST.Text_Gen text = sketch.text;
			sceneAt(12000);
			// Scene 12000 sets a spawn rate of 0.1, yet 301 frames must still leave the list
			// empty.
			for (int frame = 0; frame < 301; frame++) {
				text.render();
			}
			assertTrue(text.words.isEmpty());
			for (int frame = 0; text.words.isEmpty(); frame++) {
				assertTrue(frame < 1000, "no word appeared");
				text.render();
			}
			NORTHWEST.Text_Gen.Text word = text.words.get(0);
			// The word is followed until it is removed, at which point its age must equal its
			// lifespan.
			while (text.words.contains(word)) {
				text.render();
			}
			assertEquals(word.lifespan, word.age);
		});
	}
}

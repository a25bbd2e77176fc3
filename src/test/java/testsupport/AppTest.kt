/*
 * Gives each Robolectric test a BackendStandIn that starts on first read, a teardown that stops it
 * and Koin, and waitUntil, which spins the main looper. layOut sizes a RecyclerView so that its
 * rows exist.
 */
package testsupport

import android.os.Looper
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * Base of the Robolectric tests: each test gets a new application, which starts Koin again, so
 * Koin is stopped after each one. The backend stand-in is started on first use.
 */
abstract class AppTest {

    /**
     * Null until backend is first read; tearDownApp stops it only if set.
     */
    private var started: BackendStandIn? = null

    val backend: BackendStandIn
        get() = started ?: startBackend().also { started = it }

    /** Waits while another test run on this machine holds the stand-in's port. */
    private fun startBackend(): BackendStandIn {
        // Retries every 200 ms for up to two minutes while the port is bound; after that the
        // BindException is rethrown.
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                return BackendStandIn().start()
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
    }

    @After
    fun tearDownApp() {
        // started is not cleared, but JUnit 4 makes a new instance of the test class for each
        // test.
        started?.stop()
        stopKoin()
    }

    /** Runs the main looper until the condition holds, for work that answers from other threads. */
    fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Throws IllegalStateException once the deadline passes with the condition still
            // false; the condition is checked after each idle, about 20 ms apart.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}

/** Lays the list out on a phone-sized screen, so that its rows have view holders to tap. */
fun androidx.recyclerview.widget.RecyclerView.layOut() {
    // Exactly 1080 × 1920 pixels, so the list lays out as many rows as fit.
    measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

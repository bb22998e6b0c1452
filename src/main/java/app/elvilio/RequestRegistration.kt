package app.elvilio

import app.transport.ServiceClient
import kotlinx.coroutines.*
import kotlin.random.Random
import kotlin.jvm.internal.Ref

class RequestRegistration(
    private val client: ServiceClient,
    private val request: PayloadRecord
) : suspend (CoroutineScope) -> Any? {
    /** The callers' form: client, request, the continuation (unused). */
    constructor(client: ServiceClient, request: PayloadRecord, completion: Any?) : this(client, request)

    /** Sends the request and waits for the device's reply, (status, reply bytes), as [run] in [scope]. */
    override suspend fun invoke(scope: CoroutineScope): Any? = run(scope)

    suspend fun run(jobScope: CoroutineScope): Any? {
        val conn = client.extras as LinkedHashSet<Int>
        // Pick a random request id that is not in use yet
        val r =
            synchronized(conn) {
                var r = Random.nextInt()
                while (conn.contains(r))
                    r = Random.nextInt()
                // The id is added inside the same lock as the check, so no other caller can take
                // it in between.
                conn.add(r)
                r
            }
        val ref = Ref.LongRef()
        val startTime = System.nanoTime()

        // Started lazily so the pending request is registered before anything is sent, letting an
        // early reply find its entry.
        val streamJob = jobScope.launch(start = CoroutineStart.LAZY) {
            StreamStartRecorder(client, r, request, ref, startTime).run()
        }
        return suspendCancellableCoroutine<Any?> { cont ->
            (client.endpoint as ElviLioConnection).pendingRequests[r] = PendingRequest(client, request, ref, r, cont)
            // Cancelling the caller removes the entry for this id.
            cont.invokeOnCancellation { RemoveJobAction(client, r, 1).invoke(it) }
            streamJob.start()
        }
    }
}

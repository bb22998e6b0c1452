package app.elvilio

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * A listing the device hands out one batch at a time, held on the device ([BlobStore] is its proxy): call 1 moves
 * to the next batch, 2 reads the batch's blobs, 3 rewinds. [invoke] answers a call by code with the caller's
 * continuation ([BinderCall]).
 */
interface StreamService {
    val code: Int
    val name: String

    suspend fun sendRequest()

    suspend fun receiveResponse()

    suspend fun ping(): Any?

    fun invoke(transactionCode: Int, args: Array<Any?>, call: BinderCall): Any?

    /**
     * Call 3 ([sendRequest]) in its continuation form, under the name the phone's own listing (DocumentListing)
     * gives it: there it closes the listing's walk.
     */
    fun close(continuation: Continuation<Unit>): Any? = (suspend { sendRequest() }).startCoroutineUninterceptedOrReturn(continuation)

    /** [invoke] with the caller's ProxyContext, the form the phone's own listing takes a call in. */
    fun invoke(transactionCode: Int, args: Array<Any?>, call: ProxyContext): Any? = invoke(transactionCode, args, call as BinderCall)
}

/**
 * A listing of the phone's ([StreamService]) as it travels to the device: the remote object ([BlobIterator]) whose
 * calls the listing answers, under the listing's own descriptor and version.
 */
fun StreamService.asRemote(): BlobIterator = RemoteListing(this)

private class RemoteListing(private val listing: StreamService) : BlobIterator {
    override fun getCode(): Int = listing.code

    override fun getName(): String = listing.name

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? =
        suspendCoroutineUninterceptedOrReturn { listing.invoke(code, args as Array<Any?>, it) }
}

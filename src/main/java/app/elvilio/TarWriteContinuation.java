/*
 * Stores the suspended state of TarFileWriter.writeClose. On resumption it saves the value in
 * result, sets the sign bit of label and calls writeClose(this) again with this frame.
 */
package app.elvilio;

import G5.ContinuationImpl;

public final class TarWriteContinuation extends ContinuationImpl {
	public final TarFileWriter source;
	public TarFileWriter lastSource;
	public int label;
	public java.lang.Object result;

	public TarWriteContinuation(TarFileWriter writer, ContinuationImpl completion) {
		super(completion);
		this.source = writer;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.source.writeClose(this);
	}
}

package app.elvilio;

public abstract class PayloadRecord extends BaseElement {
   public final byte[] payload;

   public PayloadRecord(int code, int type, byte[] payload) {
      // type 2 sets only the first flag, every other type only the second
      this(type == 2, type != 2, code, payload);
   }

   /**
    * The payload array is stored as given, without copying.
    */
   public PayloadRecord(boolean first, boolean second, int code, byte[] payload) {
      super(code, first, second);
      this.payload = payload;
   }
}

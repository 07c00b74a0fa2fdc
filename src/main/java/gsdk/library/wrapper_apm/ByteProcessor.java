/*
 * Declares one method that takes a byte array and returns the processed bytes.
 */
package gsdk.library.wrapper_apm;

/**
 * 功能：处理字节数据，返回处理后的结果
 */
public interface ByteProcessor {

    byte[] process(byte[] data);
}

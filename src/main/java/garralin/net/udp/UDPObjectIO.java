/*
 * Carries Parameter maps over UDP using Java serialization, optionally GZip-compressed. submit
 * cuts the serialized map into frames of at most frame_size bytes and wraps each in a UDPParameter
 * with session id, frame count and sequence, sending one datagram per frame. getRequestMsg decodes
 * one-frame messages at once. For longer messages it gathers frames per session id in sessionMap,
 * guarded by session_lock. A SessionThread drops an unfinished session after session_timeout
 * milliseconds.
 */
package garralin.net.udp;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import garralin.net.socket.Parameter;
import garralin.serializable.GZipObjectReader;
import garralin.serializable.GZipObjectWriter;
import garralin.serializable.ObjectWriter;
import garralin.util.ArrayUtil;

public class UDPObjectIO implements UDPIOInterface {
	/**
	 * Keyed only by the sender's session id, not its address, so each sender needs its own id
	 * prefix to keep sessions apart.
	 */
	protected Map<String, SessionThread> sessionMap = new HashMap<String, SessionThread>();
	protected long sessionId = 0;
	protected String id;
	protected int frame_size;
	protected long session_timeout;
	protected boolean isCloseSessionJoin = true;
	private Lock session_lock = new ReentrantLock(false);
	private Lock create_session_lock = new ReentrantLock(false);

	public UDPObjectIO(String id) {
		// Defaults are 50000-byte frames and a 5000 ms timeout; a wrapped frame must fit the
		// receiver's buffer_length or the datagram is truncated.
		this(id, 50000, 5000);
	}
	public UDPObjectIO(String id, int frame_size) {
		this(id, frame_size, 5000);
	}
	public UDPObjectIO(String id, long session_timeout) {
		this(id, 50000, session_timeout);
	}
	public UDPObjectIO(String id, int frame_size, long session_timeout) {
		this.id = id;
		this.frame_size = frame_size;
		this.session_timeout = session_timeout;
	}
	public void setCloseSessionJoin(boolean isCloseSessionJoin) {
		this.isCloseSessionJoin = isCloseSessionJoin;
	}
	public boolean isCloseSessionJoin(){
		return this.isCloseSessionJoin;
	}
	public Parameter getRequestMsg(DatagramPacket dp, byte[] buffer, boolean isCompress) throws Exception{
		UDPParameter udpParameter = (UDPParameter)getRequestMsg(buffer, isCompress);
		// A count of 1 means the message was sent whole with no session id, so no session is
		// needed.
		if(udpParameter.getCount() == 1)
			return getParameter(udpParameter.getBuffer(), isCompress);
		SessionThread sessionThread = null;
		int size = 0;
		session_lock.lock();
		try {
			sessionThread = sessionMap.get(udpParameter.getSessionId());
			if (sessionThread == null) {			
				sessionMap.put(udpParameter.getSessionId(), sessionThread = new SessionThread(udpParameter.getSessionId()));
				sessionThread.start();
			}
			// A duplicate sequence replaces the earlier frame, so size counts distinct frames
			// only.
			sessionThread.addFrame(udpParameter.getSequence(), udpParameter.getBuffer());
			size = sessionThread.size();
		} finally {
			session_lock.unlock();
		}		
		if(size == udpParameter.getCount()){
			byte[] parameter_buffer = new byte[0];
			// Joins frames by index 0 to count-1, so arrival order does not matter; for example,
			// frames arriving 2, 0, 1 still concatenate as 0, 1, 2.
			for (int i = 0; i < sessionThread.size(); i++) {
				parameter_buffer = (byte[]) ArrayUtil.arraycopy(parameter_buffer, sessionThread.getFrame(i));
			}
			// Interrupts the session thread, whose finally removes the entry from sessionMap.
			sessionThread.close();
			return getParameter(parameter_buffer, isCompress);
		}
		return null;
	}
	protected Parameter getParameter(byte[] parameter_buffer, boolean isCompress) throws Exception{
		Parameter parameter = new Parameter();
		parameter.setParameters((HashMap)getRequestMsg(parameter_buffer, isCompress));
		return parameter;
	}
	protected Object getRequestMsg(byte[] buffer, boolean isCompress)
			throws Exception {
		if (isCompress)
			return GZipObjectReader.getObject(buffer);
		return new ObjectInputStream(new ByteArrayInputStream(buffer)).readObject();
	}

	/**
	 * Holds one session's frames and serves as its timer: run sleeps session_timeout, then removes
	 * the session.
	 */
	private class SessionThread extends Thread {
		private String sessionId;
		private Map<Integer, byte[]> frame_map = new HashMap<Integer, byte[]>();
		public SessionThread(String sessionId) {
			this.sessionId = sessionId;
		}
		public void run() {
			try {
				Thread.sleep(session_timeout);
			} catch (InterruptedException e) {
				// The finally below still runs on this return, so an interrupted session is
				// removed too.
				return;
			} finally {
				session_lock.lock();
				try {
					sessionMap.remove(this.sessionId);
				} finally {
					session_lock.unlock();
				}
			}
		}
		public void addFrame(int sequence, byte[] frame) {
			frame_map.put(sequence, frame);
		}
		public byte[] getFrame(int sequence) {
			return frame_map.get(sequence);
		}
		public int size() {
			return frame_map.size();
		}
		public void close() {
			this.interrupt();
			// With joining on, close returns only after removal, so a later frame with the same id
			// starts a fresh session.
			if (isCloseSessionJoin){
				try {
					join();
				} catch (InterruptedException e) {
				}
			}
		}
	}
	public void submit(DatagramSocket datagramSocket, SocketAddress address, int buffer_length, boolean isCompress, Parameter parameter) throws Exception{
		byte[] parameter_buffer = getResponseMsg(parameter.toHashMap(), isCompress);
		// split the serialized data into frames of at most frame_size bytes
		int count = parameter_buffer.length / frame_size;
		if (count == 0 || parameter_buffer.length % frame_size != 0)
			count++;
		String sessionId = null;
		if(count > 1)
			sessionId = createSessionId();
		for (int i = 0; i < count; i++) {
			UDPParameter udpParameter = new UDPParameter();
			udpParameter.setSessionId(sessionId);
			udpParameter.setCount(count);
			udpParameter.setSequence(i);
			int start_index = i * frame_size;
			// Bytes left from start_index; in the example above the last frame takes 20000
			// starting at 100000.
			int length = parameter_buffer.length - start_index;
			udpParameter.setBuffer((byte[])ArrayUtil.createSubArray(parameter_buffer, start_index, length > frame_size ? frame_size : length));
			byte[] buffer = getResponseMsg(udpParameter, isCompress);
			datagramSocket.send(new DatagramPacket(buffer, buffer.length, address));
		}
	}
	protected byte[] getResponseMsg(Object object, boolean isCompress) throws Exception{
		if(isCompress)
			return GZipObjectWriter.getBytes(object);
		return ObjectWriter.getBytes(object);
	}

	protected String createSessionId(){
		create_session_lock.lock();
		try{
			// Ids look like id_1, id_2 and so on; the lock stops concurrent submits from getting
			// the same number.
			return this.id + "_" + (++sessionId);			
		}finally{
			create_session_lock.unlock();
		}
	}
}

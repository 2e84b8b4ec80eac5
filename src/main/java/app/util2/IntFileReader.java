/*
 * Loads a file into a list of ints. It reads up to 4000 bytes at a time and decodes them as
 * big-endian 32-bit values through an IntBuffer view, since ByteBuffer.wrap defaults to big-endian
 * order. Reading stops once a read yields fewer than 1000 ints or an IOException occurs.
 */
package app.util2;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class IntFileReader
{
	public Context context;
	public String folder;
	public String fileName;
	
	public List<Integer> values;
	
	public IntFileReader(Context context, String folder, String fileName, int maxLen)
	{
		this.context = context;
		this.folder = folder;
		this.fileName = fileName;
		
		this.values = new ArrayList<Integer>();
		
		if (this.fileName == null) {
			return;
		}
		
		int bytesPerInt = 4;
		int bufLen = 1000;
		int outByteBufLen = bytesPerInt * bufLen;
		
        FileInputStream in = AppUtils.openFileInputStream(context, folder, fileName);
        
        if (in == null) {
        	return;
        }
        
        boolean more = true;
        
        while (more)
        {
        	byte[] outByteBuf = new byte[outByteBufLen];
            
        	int amountRead = 0;

        	try
        	{
        		int bytesRead = in.read(outByteBuf, 0, outByteBufLen);

        		// Rounds up, so a trailing partial int is kept, with its missing bytes zero from
        		// the fresh buffer. For example, 10 bytes give 3 ints, the last built from 2 real
        		// bytes and 2 zeros. At end of file read returns -1, and (-1 + 3) / 4 is 0.
        		amountRead = (bytesRead + bytesPerInt - 1) / bytesPerInt;

        		IntBuffer outBuf = ByteBuffer.wrap(outByteBuf).asIntBuffer();

        		for (int i = 0; i < amountRead; i++)
        		{
        			this.values.add(outBuf.get(i));
        		}

        		// The stream is closed when a short read signals the end; a full read of 1000 ints
        		// loops again.
        		if (amountRead < bufLen) {
        			in.close();
        		}
        	}
        	catch (IOException e) {
        		// Values read before the failure are kept, and the loop ends because amountRead
        		// becomes 0.
        		e.printStackTrace();
        		amountRead = 0;
        	}

            more = (amountRead >= bufLen);
        }
	}
}

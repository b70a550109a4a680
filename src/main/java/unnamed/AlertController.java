package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * A dialog's buttons and the messages their clicks send.
 */
public final class AlertController {
	public View positiveButton;
	public View negativeButton;
	public View neutralButton;
	public Message positiveMessage;
	public Message negativeMessage;
	public Message neutralMessage;
	public Handler handler;
	public DialogInterface dialogInterface;
}

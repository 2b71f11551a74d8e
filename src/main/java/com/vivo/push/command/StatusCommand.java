package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;

public final class StatusCommand extends PushCommand{
	private boolean enabled;

	@Override
	public final void writeTo(PushMessage pushMessage) {

	}

	@Override
	public final void readFrom(PushMessage pushMessage) {

	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public final String toString() {
		return StringDecoder.decode("").intern();
	}
	
    protected StatusCommand() {
        super(0);
    }
	
}

// Stand-in for a UI-engine method channel: b(handler) registers the handler on the messenger
// under the channel's name.
package R2;

import H2.Messenger;

import handler.CallHandler;

public final class i_2 {
    public final Messenger messenger;
    public final String name;
    public final int kind;

    public i_2(Messenger messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.kind = kind;
    }

    public void b(CallHandler handler) {
        messenger.setHandler(name, handler);
    }
}

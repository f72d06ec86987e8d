package app.media;

/** Base of a message class that can carry extensions (the protobuf-nano ExtendableMessageNano shape). */
public class ExtendableMessage<M extends ExtendableMessage<M>> {
}

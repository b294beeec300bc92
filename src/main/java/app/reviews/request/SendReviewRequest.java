/*
 * An immutable request holding seven review fields, which kotlinx.serialization reads and writes
 * through the nested generated serializer. Serializing writes elements 0 to 6 in descriptor order.
 * Deserializing accepts them in whatever order the decoder reports and records each one in a bit
 * mask. That mask goes to the first constructor, which throws when any field is absent. The second
 * constructor is for building requests directly in code. equals, hashCode and toString cover all
 * seven fields, and Companion.serializer() returns the single serializer instance.
 */
package app.reviews.request;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class SendReviewRequest {
    /**
     * Entry point for getting the serializer, as in SendReviewRequest.Companion.serializer().
     */
    public static final SerializerHolder Companion = new SerializerHolder();
    public final String userId;
    public final String reviewText;
    public final String appName;
    public final int rating;
    public final String appVersion;
    public final String deviceName;
    public final String osVersion;

    /**
     * Used only by the deserializer: seen has bit i set when element i was decoded, and 127 (0x7f)
     * means all seven bits are set. For example, a payload missing osVersion gives seen = 0x3f =
     * 63, which fails the test and throws with the descriptor, so the missing field can be named.
     */
    public SendReviewRequest(int seen, String userId, String reviewText, String appName, int rating,
            String appVersion, String deviceName, String osVersion) {
        // All seven fields are required.
        if (127 != (seen & 0x7f)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 127, SendReviewRequestSerializer.descriptor);
            // Unreachable when throwMissingFieldException throws; this only satisfies the compiler.
            throw null;
        }
        this.userId = userId;
        this.reviewText = reviewText;
        this.appName = appName;
        this.rating = rating;
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
    }

    /**
     * Unlike the constructor above, this one performs no presence check and stores the arguments
     * as given.
     */
    public SendReviewRequest(String userId, String reviewText, String appName, int rating,
            String appVersion, String deviceName, String osVersion) {
        this.userId = userId;
        this.reviewText = reviewText;
        this.appName = appName;
        this.rating = rating;
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31, as Kotlin data classes
        // do. The int arithmetic wraps on overflow.
        int result = userId.hashCode() * 31;
        result = (result + reviewText.hashCode()) * 31;
        // rating is added as its raw int in the same step as appName, and the step still ends with
        // its own multiply by 31.
        result = ((result + appName.hashCode()) * 31 + rating) * 31;
        result = (result + appVersion.hashCode()) * 31;
        result = (result + deviceName.hashCode()) * 31;
        // The last field is added without a final multiply.
        return osVersion.hashCode() + result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof SendReviewRequest)) {
            return false;
        }
        SendReviewRequest other = (SendReviewRequest) o;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // argument.
        if (!Intrinsics.areEqual(userId, other.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(reviewText, other.reviewText)) {
            return false;
        }
        if (!Intrinsics.areEqual(appName, other.appName)) {
            return false;
        }
        if (rating != other.rating) {
            return false;
        }
        if (!Intrinsics.areEqual(appVersion, other.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(deviceName, other.deviceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(osVersion, other.osVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // Every field appears in the text, including the full reviewText.
        return "SendReviewRequest(userId=" + userId + ", reviewText=" + reviewText + ", appName=" + appName
                + ", rating=" + rating + ", appVersion=" + appVersion + ", deviceName=" + deviceName
                + ", osVersion=" + osVersion + ")";
    }

    /**
     * Generated serializer; the element indices 0 to 6 here must agree with the descriptor, the
     * deserializer bit mask and childSerializers.
     */
    public static final class SendReviewRequestSerializer implements GeneratedSerializer {
        public static final SendReviewRequestSerializer INSTANCE = new SendReviewRequestSerializer();
        /**
         * Built once in the static block below and shared by encoding, decoding and the
         * missing-field check in the outer constructor.
         */
        public static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The element count 7 must match the number of addElement calls. Each call takes the
            // next index, so userId is 0 and osVersion is 6. Passing false marks every element as
            // required.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor(
                    "io.develotex.reviews_sdk.api.requests.SendReviewRequest", INSTANCE, 7);
            desc.addElement("userId", false);
            desc.addElement("reviewText", false);
            desc.addElement("appName", false);
            desc.addElement("rating", false);
            desc.addElement("appVersion", false);
            desc.addElement("deviceName", false);
            desc.addElement("osVersion", false);
            descriptor = desc;
        }

        @Override
        public final void serialize(Encoder encoder, Object o) {
            SendReviewRequest value = (SendReviewRequest) o;
            // Every element write sits between beginStructure and endStructure on the same
            // descriptor.
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, value.userId);
            output.encodeStringElement(descriptor, 1, value.reviewText);
            output.encodeStringElement(descriptor, 2, value.appName);
            // Element 3 is written as an int, matching IntSerializer at index 3 in
            // childSerializers.
            output.encodeIntElement(descriptor, 3, value.rating);
            output.encodeStringElement(descriptor, 4, value.appVersion);
            output.encodeStringElement(descriptor, 5, value.deviceName);
            output.encodeStringElement(descriptor, 6, value.osVersion);
            output.endStructure(descriptor);
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            String userId = null;
            String reviewText = null;
            String appName = null;
            String appVersion = null;
            String deviceName = null;
            String osVersion = null;
            boolean reading = true;
            // Bit mask of the fields that were read.
            int seen = 0;
            // rating stays 0 until element 3 is read, but the seen mask, not this default, decides
            // completeness.
            int rating = 0;
            // Loops until the decoder reports DECODE_DONE, so the fields may arrive in any order.
            while (reading) {
                int decodeElementIndex = input.decodeElementIndex(descriptor);
                switch (decodeElementIndex) {
                    case CompositeDecoder.DECODE_DONE:
                        reading = false;
                        break;
                    case 0:
                        userId = input.decodeStringElement(descriptor, 0);
                        // Element i sets bit 1 << i. For example, reading only userId and rating
                        // leaves seen = 0x01 | 0x08 = 0x09.
                        seen |= 0x01;
                        break;
                    case 1:
                        reviewText = input.decodeStringElement(descriptor, 1);
                        seen |= 0x02;
                        break;
                    case 2:
                        appName = input.decodeStringElement(descriptor, 2);
                        seen |= 0x04;
                        break;
                    case 3:
                        rating = input.decodeIntElement(descriptor, 3);
                        seen |= 0x08;
                        break;
                    case 4:
                        appVersion = input.decodeStringElement(descriptor, 4);
                        seen |= 0x10;
                        break;
                    case 5:
                        deviceName = input.decodeStringElement(descriptor, 5);
                        seen |= 0x20;
                        break;
                    case 6:
                        osVersion = input.decodeStringElement(descriptor, 6);
                        seen |= 0x40;
                        break;
                    default:
                        // Any index outside 0 to 6 aborts decoding with UnknownFieldException.
                        throw new UnknownFieldException(decodeElementIndex);
                }
            }
            // The structure is closed before the object is built, so a MissingFieldException from
            // the constructor comes after the whole input has been read.
            input.endStructure(descriptor);
            return new SendReviewRequest(
                    seen,
                    userId,
                    reviewText,
                    appName,
                    rating,
                    appVersion,
                    deviceName,
                    osVersion);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() { return new KSerializer<?>[0]; }

        @Override
        public final KSerializer<?>[] childSerializers() {
            // Array positions follow the descriptor indices, with strings everywhere except the
            // int rating at index 3.
            KSerializer[] serializers = new KSerializer[7];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[0] = stringSerializer;
            serializers[1] = stringSerializer;
            serializers[2] = stringSerializer;
            serializers[3] = IntSerializer.INSTANCE;
            serializers[4] = stringSerializer;
            serializers[5] = stringSerializer;
            serializers[6] = stringSerializer;
            return serializers;
        }
    }

    /**
     * Holds serializer(), which hands out the shared SendReviewRequestSerializer.INSTANCE rather
     * than creating a new one.
     */
    public static final class SerializerHolder {
        public final KSerializer<SendReviewRequest> serializer() {
            return SendReviewRequestSerializer.INSTANCE;
        }
    }
}

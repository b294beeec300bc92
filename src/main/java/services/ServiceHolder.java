package services;

import app.device.sync.FriendRepository;
import app.device.sync.ProfileRepository;
import app.device.sync.UserRepository;

import repository.AuthRepository;

import session.SessionStarter;

/**
 * Hands out the app's repositories and the session's background work, one of each per process.
 * Screens ask for them under several names.
 */
public class ServiceHolder {

    private static ServiceHolder instance;
    private static final AuthRepository authRepository = new AuthRepository(null);

    private final UserRepository userRepository = new UserRepository(null);
    private final FriendRepository friendRepository = new FriendRepository(null);
    private final SessionStarter sync = new SessionStarter();

    public static synchronized ServiceHolder getInstance() {
        if (instance == null) {
            instance = new ServiceHolder();
        }
        return instance;
    }

    /** The holder itself, for screens that ask for the session's repositories. */
    public static ServiceHolder getSession() {
        return getInstance();
    }

    public static AuthRepository getAuthRepository() {
        return authRepository;
    }

    public AuthRepository getAccountRepository() {
        return authRepository;
    }

    public AuthRepository getApiClient() {
        return authRepository;
    }

    public AuthRepository getDeviceAuthRepository() {
        return authRepository;
    }

    public AuthRepository getTrackingRepository() {
        return authRepository;
    }

    public UserRepository getUserRepository() {
        return userRepository;
    }

    public UserRepository getProfileAuthRepository() {
        return userRepository;
    }

    public UserRepository getFirebaseRepository() {
        return userRepository;
    }

    public UserRepository authRepository() {
        return userRepository;
    }

    public FriendRepository getInviteRepository() {
        return friendRepository;
    }

    public FriendRepository getInviterRepository() {
        return friendRepository;
    }

    public static FriendRepository getRepository() {
        return getInstance().friendRepository;
    }

    public ProfileRepository getPlaceRepository() {
        if (ProfileRepository.instance == null) {
            ProfileRepository.instance = new ProfileRepository(null);
        }
        return ProfileRepository.instance;
    }

    public ProfileRepository placesRepository() {
        return getPlaceRepository();
    }

    public SessionStarter getSync() {
        return sync;
    }
}

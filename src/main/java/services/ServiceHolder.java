package services;

import app.device.sync.FriendRepository;
import app.device.sync.ProfileRepository;
import app.device.sync.UserRepository;

import repository.AuthRepository;

import session.SessionStarter;

/**
 * Hands out the app's repositories and the session's background work, one of each per process.
 */
public class ServiceHolder {

    private static ServiceHolder instance;
    /**
     * Static, so it is built with the class, before any getInstance call, and always with a null
     * token.
     */
    private static final AuthRepository authRepository = new AuthRepository(null);

    private final UserRepository userRepository = new UserRepository(null);
    private final FriendRepository friendRepository = new FriendRepository(null);
    private final SessionStarter sessionStarter = new SessionStarter();

    /**
     * Synchronized so two threads calling at once can't each create an instance.
     */
    public static synchronized ServiceHolder getInstance() {
        if (instance == null) {
            instance = new ServiceHolder();
        }
        return instance;
    }

    public static AuthRepository getAuthRepository() {
        return authRepository;
    }

    public UserRepository getUserRepository() {
        return userRepository;
    }

    /**
     * Static, unlike getUserRepository; it creates the shared instance if none exists yet.
     */
    public static FriendRepository getFriendRepository() {
        return getInstance().friendRepository;
    }

    public ProfileRepository getPlaceRepository() {
        // Shares ProfileRepository's own static instance, built on the first request through here.
        if (ProfileRepository.instance == null) {
            ProfileRepository.instance = new ProfileRepository(null);
        }
        return ProfileRepository.instance;
    }

    public SessionStarter getSessionStarter() {
        return sessionStarter;
    }
}

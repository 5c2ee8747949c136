/*
 * Supplies the French interface strings as a positional array, overriding getTable from
 * StringTable.
 */
package unnamed;

public final class FrenchStrings extends StringTable {
	protected final String[] getTable() {
		// A new array is built on each call. Entries are found by position, so adding or removing
		// one shifts every later index, and the null and empty entries hold their slots. {0} and
		// {1} mark where arguments go. Several phrases, such as the relative times and weekday
		// texts, appear twice at different positions, and each copy must stay in its own slot.
		// Month names run from December down to January and end with a null.
		return new String[] { "il y a {0} heures", "il y a {0} minutes",
				"Dimanche à {0}", "Samedi à {0}", "Vendredi à {0}", "Jeudi à {0}",
				"Mercredi à {0}", "Mardi à {0}", "Lundi à {0}", "Hier à {0}",
				"Aujourd'hui à {0}", "il y a environ une heure",
				"il y a environ une minute", "{0}, à {1}", "{0}:{1}",
				"{0} {1}", "annuler", "OK", "", "annuler", "OK", "OK",
				"annuler", null, "annuler", null, "options",
				/* Months */
				"décembre", "novembre", "octobre", "septembre", "août", "juillet",
				"juin", "mai", "avril", "mars", "février", "janvier", null,

				"et", "chargement en cours...", "sortir", "paramètres", "infos",
				"retour", "déconnexion", "annuler", "réactualiser",
				"Crédits", "infos",
				"Langue",
				"Automatique",
				"Impossible d'achever l'opération.",
				"supprimer", "Quoi de neuf ?", "Dernièrement", "réactualiser",
				"répondre", "retweets", "Profil", "abonnés", "abonnements",
				"Suivre", "Ne plus suivre", "bloquer",
				"message privé", "Sélectionnez un destinataire",
				"Envoyer un message privé",
				"il y a {0} heures", "il y a {0} minutes", "il y a {0} secondes",
				"il y a environ une minute", "il y a environ une heure",
				"Aujourd'hui à {0}", "Hier à {0}", "Lundi à {0}", "Mardi à {0}",
				"Mercredi à {0}", "Jeudi à {0}", "Vendredi à {0}",
				"Samedi à {0}", "Dimanche à {0}", "Boîte de réception",
				"envoyés", "Aucun élément à afficher.",
				"Adresse électronique", "Mot de passe",
				"Mémoriser mes coordonnées", "S'inscrire maintenant",
				"{0} tweets", "C'est vous !", "À :", "envoyer",
				"Vos {0} abonnements", "conçu par", "Licences",
				"Charger avatars", "{0} {1}",
				"{0}, à {1}", "{0}:{1}", "messages Privés",
				"Vos {0} abonnés", "{0} suit {1} personnes",
				"Les {1} abonnés de {0}", "Paramètres", "Les modifications seront appliquées après le redémarrage de l'application",
				"Appuyez sur \"OK\" pour terminer l'opération.",
				"Connexion", "Problème de connexion.", "Problème de connexion.",
				"Accueil", "recherche", "Qui cherchez-vous?", "Aucun élément à afficher.", "Vous n'avez pas encore d'abonnés.",
					"Vos 0 abonnements en ajouter",
					"Messages privés envoyés uniquement à vous", 
					"Messages privés que vous avez envoyés",
					"Résultats en temps réel pour {0}",
				    "Aucun résultat pour {0}",
				    "Combinaison adresse/mot de passe incorrecte",
				    "Fuseau horaire",
				    "Service indisponible. S'il vous plaît réessayer plus tard.",
				    "Votre image est trop grande, s'il vous plaît sélectionner un autre.",
				    "parcourir les photos",
				    "Changer l'image de profil"
		};
	}
}
